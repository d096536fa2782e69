/*
 * Describes the LCMessage entity to ObjectBox: its database name, numeric entity id, cursor
 * factory, id getter, and one Property descriptor per persisted field. Each EntityInfo method just
 * returns one of these static constants. __ALL_PROPERTIES lists the properties in ordinal order,
 * and the id property is marked both by the isId flag on id and by __ID_PROPERTY.
 */
package cn.com.dorrovan.hashspace.core.message;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

public final class LCMessage_ implements EntityInfo<LCMessage> {

  // region Internal API
  public final static String __DB_NAME = "LCMessage";

  public final static int __ENTITY_ID = 3;
  public final static String __ENTITY_NAME = "LCMessage";

  public final static Class<LCMessage> __ENTITY_CLASS = LCMessage.class;

  public final static CursorFactory<LCMessage> __CURSOR_FACTORY = new LCMessageCursor.Factory();
  @Internal
  static final LCMessageIdGetter __ID_GETTER = new LCMessageIdGetter();

  /**
   * __INSTANCE must be declared above the Property fields. Static initializers run in textual
   * order, and every Property is built with __INSTANCE, so moving it lower would hand them null.
   */
  public final static LCMessage_ __INSTANCE = new LCMessage_();

  /**
   * Arguments are entity info, ordinal, property id, Java type, name, and then, for the id only,
   * the isId flag and database name. The ordinal is the position in __ALL_PROPERTIES, while the
   * property id is separate and need not follow it: date has ordinal 9 but id 6.
   */
  public final static Property<LCMessage> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public final static Property<LCMessage> space_id = new Property<>(__INSTANCE, 1, 2, int.class, "space_id");

  public final static Property<LCMessage> account_id = new Property<>(__INSTANCE, 2, 3, int.class, "account_id");

  public final static Property<LCMessage> type = new Property<>(__INSTANCE, 3, 4, int.class, "type");

  public final static Property<LCMessage> title = new Property<>(__INSTANCE, 4, 5, String.class, "title");

  public final static Property<LCMessage> message_id = new Property<>(__INSTANCE, 5, 8, int.class, "message_id");

  public final static Property<LCMessage> group = new Property<>(__INSTANCE, 6, 9, int.class, "group");

  public final static Property<LCMessage> create_time = new Property<>(__INSTANCE, 7, 10, long.class, "create_time");

  public final static Property<LCMessage> unread = new Property<>(__INSTANCE, 8, 11, int.class, "unread");

  public final static Property<LCMessage> date = new Property<>(__INSTANCE, 9, 6, Date.class, "date");

  /**
   * Array order must match the ordinals given above, 0 through 9.
   */
  public final static Property<LCMessage>[] __ALL_PROPERTIES = new Property[]{
      id,
      space_id,
      account_id,
      type,
      title,
      message_id,
      group,
      create_time,
      unread,
      date
  };

  public final static Property<LCMessage> __ID_PROPERTY = id;

  @Override
  public Class<LCMessage> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property<LCMessage>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<LCMessage> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<LCMessage> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<LCMessage> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Internal
  static final class LCMessageIdGetter implements IdGetter<LCMessage> {
    @Override
    public long getId(LCMessage object) {
      // Reads the id field directly instead of through a getter, which relies on that field being
      // visible within this package.
      return object.id;
    }
  }

// endregion
}
