/*
 * Parses a GeoJSON-style geometry string of type Polygon or MultiPolygon and tests whether a point
 * lies inside it using even-odd ray casting. Test points use vertex element 0 as x and element 1
 * as y. The coordinates stay a JSONArray, which writeObject and readObject turn into JSON text and
 * back so the object can be serialized.
 */
package com.rennetec.library;

import android.content.Context;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.InvalidParameterException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProximityPolygon implements Serializable {

    private String type;
    // JSONArray is not serializable: writeObject and readObject carry the coordinates as JSON text.
    private transient JSONArray coordinates;

    public ProximityPolygon(Context context, String geometry) throws JSONException {
        if (geometry == null) {
            throw new InvalidParameterException("ProximityPolygon: geometry is null.");
        }
        // Malformed JSON or a missing "type" or "coordinates" key throws JSONException to the
        // caller; an unsupported type throws InvalidParameterException before the coordinates are
        // read.
        JSONObject geometryObject = new JSONObject(geometry);

        this.type = geometryObject.getString("type");
        validateType(context);

        this.coordinates = geometryObject.getJSONArray("coordinates");
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // The coordinates are written after the default fields, so readObject must read them in
        // the same order.
        out.writeObject(coordinates.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            // A malformed string becomes InvalidObjectException, so deserialization fails instead
            // of leaving coordinates null.
            coordinates = new JSONArray((String) in.readObject());
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }

    private void validateType(Context context) {
        if (!type.equalsIgnoreCase("Polygon") && !type.equalsIgnoreCase("MultiPolygon")) {
            ProximityLog.log(context, "ProximitySDK","proximityPolycon: Invalid type" + type);
            throw new InvalidParameterException("Invalid type " + type);
        }
    }

    // Even-odd ray casting test over every ring of the polygon
    private boolean isPointInRing(Context context, JSONArray rings, double testx, double testy) {
        // c flips on each crossing of a ray from the test point toward +x, across all rings, so a
        // point inside a hole crosses an even number of edges and ends false. Example: square
        // (0,0),(4,0),(4,4),(0,4) and point (1,1): only the edge from (4,0) to (4,4) straddles y=1
        // and lies right of x=1, so c ends true.
        boolean c = false;
        try {
            int ringCount = rings.length();
            for (int r = 0; r < ringCount; r++) {
                JSONArray ring = rings.getJSONArray(r);
                int nvert = ring.length();
                // j trails i and starts at the last vertex, so the closing edge from the last
                // vertex back to the first is tested. A ring that repeats its first point only
                // adds a zero-length edge, which the y test skips.
                for (int i = 0, j = nvert - 1; i < nvert; j = i++) {
                    double vertx_i = ring.getJSONArray(i).getDouble(0);
                    double verty_i = ring.getJSONArray(i).getDouble(1);
                    double vertx_j = ring.getJSONArray(j).getDouble(0);
                    double verty_j = ring.getJSONArray(j).getDouble(1);
                    // The first test requires the edge to straddle testy, which also keeps verty_j
                    // - verty_i from being zero in the division.
                    if (((verty_i > testy) != (verty_j > testy)) &&
                            (testx < (vertx_j - vertx_i) * (testy - verty_i) / (verty_j - verty_i) + vertx_i))
                        c = !c;
                }
            }
        } catch (Exception e) {
            // A parse error is logged, and whatever parity had been reached so far is returned.
            ProximityLog.log(context, "ProximitySDK", "proximityPolycon: isPointInPolygon: error: "+e.getMessage());
        }
        return c;
    }

    protected boolean isPointInPolygon(Context context, double testx, double testy) {
        if (type.equalsIgnoreCase("Polygon")) {
            return isPointInRing(context, coordinates, testx, testy);
        }
        else {
            // For a MultiPolygon each element is one polygon's ring list; the point counts as
            // inside if any polygon contains it.
            int size = coordinates.length();
            try {
                for (int i = 0; i < size; i++) {
                    if (isPointInRing(context, coordinates.getJSONArray(i), testx, testy))
                        return true;
                }
            } catch (JSONException e) {
                ProximityLog.log(context, "ProximitySDK", "proximityPolycon: isPointInPolygon: error: "+e.getMessage());
            }
        }
        return false;
    }

}
