/*
 * Describes the Keystore entity to ObjectBox: its name, numeric entity id, database name, its four
 * persisted properties, how to read an object's id, and how to create its cursors. Every
 * EntityInfo getter returns one of the static constants, so each call hands out the same shared
 * objects.
 */
package cn.com.dorrovan.hashspace.core.account;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

public final class Keystore_ implements EntityInfo<Keystore> {

    public static final String __ENTITY_NAME = "Keystore";

    public static final int __ENTITY_ID = 4;

    public static final Class<Keystore> __ENTITY_CLASS = Keystore.class;

    public static final String __DB_NAME = "Keystore";

    public static final CursorFactory<Keystore> __CURSOR_FACTORY = new KeystoreCursor.Factory();

    static final KeystoreIdGetter __ID_GETTER = new KeystoreIdGetter();

    /**
     * Must stay above the Property fields. Their initializers pass __INSTANCE, and static fields
     * initialize top to bottom, so moving it below them would pass null.
     */
    public final static Keystore_ __INSTANCE = new Keystore_();

    /**
     * Arguments are the ordinal in __ALL_PROPERTIES, the property id, the Java type and the field
     * name. The trailing true and "id" mark this as the id property, stored under the name id.
     */
    public final static Property<Keystore> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<Keystore> sn = new Property<>(__INSTANCE, 1, 2, String.class, "sn");

    public final static Property<Keystore> keystore = new Property<>(__INSTANCE, 2, 3, String.class, "keystore");

    public final static Property<Keystore> date = new Property<>(__INSTANCE, 3, 4, Date.class, "date");

    /**
     * The position in this array matches each Property's ordinal argument, 0 to 3.
     */
    public final static Property<Keystore>[] __ALL_PROPERTIES = new Property[]{
        id,
        sn,
        keystore,
        date
    };

    public final static Property<Keystore> __ID_PROPERTY = id;

    @Override
    public Class<Keystore> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Property<Keystore>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Keystore> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Keystore> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Keystore> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Reads the id through Keystore.getId(), so the object passed in must be non-null.
     */
    static final class KeystoreIdGetter implements IdGetter<Keystore> {
        @Override
        public long getId(Keystore object) {
            return object.getId();
        }
    }

}
