// Stand-in for Realm's io.realm.RealmModel (see Realm.java): the marker interface of stored models.
package io.realm;

public interface RealmModel {
}
