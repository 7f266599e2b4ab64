// Stand-in for RadarView's RadarData (rorbin.q.radarview), written from its callers: one set of values drawn on a RadarView.
package rorbin.q.radarview;

import java.util.List;

public class RadarData {
    final List<Float> values;

    public RadarData(List<Float> values) {
        this.values = values;
    }
}
