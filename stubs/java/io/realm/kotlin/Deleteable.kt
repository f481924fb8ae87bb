// Stand-in for Realm (io.realm.kotlin): what MutableRealm.delete accepts (an object or results).
package io.realm.kotlin

interface Deleteable
