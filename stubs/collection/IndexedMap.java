// Stand-in for the Play services array map: a map that keeps insertion order.
package collection;

import java.util.LinkedHashMap;

public class IndexedMap<K, V> extends LinkedHashMap<K, V> {
}
