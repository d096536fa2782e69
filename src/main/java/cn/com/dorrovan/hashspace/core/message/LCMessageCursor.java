/*
 * Writes LCMessage entities into an ObjectBox store. The property ids, read once from LCMessage_,
 * tell the native cursor which column each value belongs to. put sends the ten stored properties
 * in two collect calls and writes the resulting id back onto the entity. Factory lets ObjectBox
 * create the cursor inside a transaction.
 */
package cn.com.dorrovan.hashspace.core.message;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class LCMessageCursor extends Cursor<LCMessage> {

    private final static LCMessage_.LCMessageIdGetter ID_GETTER = LCMessage_.__ID_GETTER;

    /**
     * Resolving the property ids once in static fields avoids looking them up on every put.
     */
    private final static int __ID_space_id = LCMessage_.space_id.id;
    private final static int __ID_account_id = LCMessage_.account_id.id;
    private final static int __ID_type = LCMessage_.type.id;
    private final static int __ID_title = LCMessage_.title.id;
    private final static int __ID_message_id = LCMessage_.message_id.id;
    private final static int __ID_group = LCMessage_.group.id;
    private final static int __ID_create_time = LCMessage_.create_time.id;
    private final static int __ID_unread = LCMessage_.unread.id;
    private final static int __ID_date = LCMessage_.date.id;

    @Override
    public final long getId(LCMessage entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(LCMessage entity) {
        String title = entity.getTitle();
        // A property id of 0 marks a slot as unused, so a null title or date is written as absent,
        // not as a value.
        int __id4 = title != null ? __ID_title : 0;
        Date date = entity.getDate();
        int __id9 = date != null ? __ID_date : 0;
        // The first call carries title, create_time, date as epoch milliseconds, space_id,
        // account_id, type and message_id. Unused slots get zeros and nulls.
        collect313311(cursor, 0, 1, __id4, title, 0, null, 0, null, 0, null, __ID_create_time, entity.getCreate_time(), __id9, __id9 != 0 ? date.getTime() : 0, __ID_space_id, entity.getSpace_id(), __ID_account_id, entity.getAccount_id(), __ID_type, entity.getType(),
                __ID_message_id, entity.getMessage_id(), 0, 0, 0, 0);
        // The second call passes entity.id and the remaining group and unread values. The id it
        // returns is assigned back to entity.id, so an entity stored with id 0 gets its new id.
        return entity.id = collect004000(cursor, entity.id, 2, __ID_group, entity.getGroup(), __ID_unread, entity.getUnread(), 0, 0, 0, 0);
    }

    /**
     * ObjectBox uses Factory to build a cursor bound to a given transaction and native cursor
     * handle.
     */
    static final class Factory implements CursorFactory<LCMessage> {
        @Override
        public Cursor<LCMessage> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new LCMessageCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public LCMessageCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, LCMessage_.__INSTANCE, boxStore);
    }
}
