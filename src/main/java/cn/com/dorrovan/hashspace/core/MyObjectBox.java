/*
 * Builds the ObjectBox store setup: getModel encodes a schema for two entities, LCMessage and
 * Keystore, into bytes, and builder hands those bytes to a BoxStoreBuilder and then registers the
 * matching LCMessage_ and Keystore_ entity info objects. Every entity and property is given as a
 * pair of a small local id and a long unique id. The last entity and last property ids each repeat
 * the highest pair declared, so any added entity or property has to move these markers along with
 * it.
 */
package cn.com.dorrovan.hashspace.core;

import cn.com.dorrovan.hashspace.core.account.Keystore_;
import cn.com.dorrovan.hashspace.core.message.LCMessage_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    /**
     * Returns the builder unbuilt, so callers can add further options before building the store;
     * the entity infos registered here correspond to the two entities named in the model bytes.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(LCMessage_.__INSTANCE);
        builder.entity(Keystore_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder builder = new ModelBuilder();
        // The pair (4, uid) is the same pair given to Keystore below, the highest entity id in the
        // model. No index or relation is declared anywhere, so both of those markers are zero.
        builder.lastEntityId(4, 8594459830549594458L);
        builder.lastIndexId(0, 0L);
        builder.lastRelationId(0, 0L);

        // 消息
        ModelBuilder.EntityBuilder lcMessageBuilder = builder.entity("LCMessage");
        // lastPropertyId repeats property 11 and its uid exactly as declared for unread, which is
        // the highest property id on this entity.
        lcMessageBuilder.id(3, 9218590201668769164L).lastPropertyId(11, 1125123481903941102L);
        lcMessageBuilder.flags(1);
        // The second argument of property is a type code; fields of the same kind share one, e.g.
        // both id properties use 6 and both date properties use 10.
        lcMessageBuilder.property("id", 6).id(1, 8415876516463513231L).flags(1);
        lcMessageBuilder.property("space_id", 5).id(2, 2427484816104870072L).flags(4);
        lcMessageBuilder.property("account_id", 5).id(3, 8322455830358086681L).flags(4);
        lcMessageBuilder.property("type", 5).id(4, 8230495666317034970L).flags(4);
        lcMessageBuilder.property("title", 9).id(5, 2006914657206969867L);
        lcMessageBuilder.property("message_id", 5).id(8, 746911581022737513L).flags(4);
        lcMessageBuilder.property("group", 5).id(9, 5432292146180343497L).flags(4);
        lcMessageBuilder.property("create_time", 6).id(10, 6210427617144125069L).flags(4);
        lcMessageBuilder.property("unread", 5).id(11, 1125123481903941102L).flags(4);
        lcMessageBuilder.property("date", 10).id(6, 7052591616231101868L);
        lcMessageBuilder.entityDone();

        //Keystore
        ModelBuilder.EntityBuilder keystoreBuilder = builder.entity("Keystore");
        // Keystore declares properties 1 to 4, and lastPropertyId repeats the pair of date, the
        // last of them.
        keystoreBuilder.id(4, 8594459830549594458L).lastPropertyId(4, 8939118837125440590L);
        keystoreBuilder.flags(1);
        keystoreBuilder.property("id", 6).id(1, 6585397974514570923L).flags(1);
        keystoreBuilder.property("sn", 9).id(2, 8252776113134252887L);
        keystoreBuilder.property("keystore", 9).id(3, 6013976330851172714L);
        keystoreBuilder.property("date", 10).id(4, 8939118837125440590L);
        keystoreBuilder.entityDone();

        return builder.build();
    }
}
