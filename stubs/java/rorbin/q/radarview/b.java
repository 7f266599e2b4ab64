// Stand-in for RadarView's RadarData (rorbin.q.radarview.b), written from its callers: one set of values drawn on a RadarView.
package rorbin.q.radarview;

import java.util.List;

public class b {
    final List<Float> values;

    public b(List<Float> values) {
        this.values = values;
    }
}
