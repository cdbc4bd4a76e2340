/*
 * Decides whether a value counts as empty: null, a zero-length String, a zero-length array of any
 * element type, or an empty collection, map, SimpleArrayMap or sparse array. The checks run in
 * order and the first match returns true. Values of other types, and non-empty values, give false,
 * and isNotEmpty is just the negation.
 */
package unnamed

import android.os.Build
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import androidx.collection.LongSparseArray
import androidx.collection.SimpleArrayMap
import java.lang.reflect.Array
import kotlin.jvm.JvmStatic

class EmptyUtils {
    companion object EmptyUtilsCompanion {
        @JvmStatic
        fun isEmpty(`object`: Any?): Boolean {
            if (`object` == null) {
                return true
            }
            if (`object` is String && `object`.toString().length === 0) {
                return true
            }
            // Reflective Array.getLength handles primitive arrays too, so an IntArray of size 0
            // counts as empty just like an empty Array<String>.
            if (`object`::class.java.isArray && Array.getLength(`object`) == 0) {
                return true
            }
            if (`object` is Collection<*> && `object`.isEmpty()) {
                return true
            }
            if (`object` is Map<*, *> && `object`.isEmpty()) {
                return true
            }
            if (`object` is SimpleArrayMap<*, *> && `object`.isEmpty()) {
                return true
            }
            if (`object` is SparseArray<*> && `object`.size() === 0) {
                return true
            }
            if (`object` is SparseBooleanArray && `object`.size() === 0) {
                return true
            }
            if (`object` is SparseIntArray && `object`.size() === 0) {
                return true
            }
            if (`object` is LongSparseArray<*> && `object`.size() === 0) {
                return true
            }
            // The framework LongSparseArray is checked only on API 16 or higher; the androidx
            // version above covers every level.
            if (Build.VERSION.SDK_INT >= 16 && `object` is android.util.LongSparseArray<*> && `object`.size() === 0) {
                return true
            }
            return false
        }
        @JvmStatic
        fun isNotEmpty(object1: Any?): Boolean {
            return !isEmpty(object1)
        }
    }
}
