/*
 * Exposes a DragView's offsets array as a SeekMap, covering time-to-index lookup, index-to-time
 * lookup and the offset count, while seek points are delegated back to the DragView along with the
 * three maps.
 */
package app.seek;

import media.SeekMap;

import util.SearchUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

final class SeekIndexMap implements SeekMap {
    private final DragView source;
    private final Map primaryMap;
    private final Map secondaryMap;
    private final Map readOnlyMap;
    private final long[] offsets;

    public SeekIndexMap(DragView view, Map map, Map map2, Map map3) {
        this.source = view;
        this.primaryMap = map2;
        this.secondaryMap = map3;
        // A null first map becomes an empty map, wrapped read-only before it is handed to
        // DragView.
        this.readOnlyMap = Collections.unmodifiableMap(map != null ? map : Collections.emptyMap());
        this.offsets = view.getOffsets();
    }

    @Override // media.SeekMap
    public int indexForTime(long time) {
        // A result at or past the end of offsets means no offset qualifies, which is reported as
        // -1.
        int index = SearchUtil.binarySearchCeil(this.offsets, time, false, false);
        if (index < this.offsets.length) {
            return index;
        }
        return -1;
    }

    @Override // media.SeekMap
    public long timeAt(int index) {
        // An index outside offsets throws ArrayIndexOutOfBoundsException.
        return this.offsets[index];
    }

    @Override // media.SeekMap
    public List getSeekPoints(long time) {
        return this.source.getSeekPoints(time, this.readOnlyMap, this.primaryMap, this.secondaryMap);
    }

    @Override // media.SeekMap
    public int count() {
        return this.offsets.length;
    }
}
