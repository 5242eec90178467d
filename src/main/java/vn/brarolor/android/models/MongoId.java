/*
 * Object id wrapper that accepts the id under either oid or $oid, and compares ids by their string
 * value.
 */
package vn.brarolor.android.models;

public class MongoId extends Model {
    public String $oid;
    public String oid;

    public MongoId() {
    }

    public MongoId(String id) {
        oid = id;
        $oid = id;
    }

    @Override
    public String toString() {
        // Prefers oid and falls back to $oid; equals and hashCode both build on this value, so
        // they stay consistent.
        return oid != null ? oid : $oid;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof MongoId){
            MongoId mongoId = (MongoId) obj;
            return mongoId.toString().equals(this.toString());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return toString() != null ? toString().hashCode() : 0;
    }
}
