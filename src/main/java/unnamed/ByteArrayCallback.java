/*
 * Fixes TypedCallback's type parameter to byte[] and adds no members.
 */
package unnamed;

public interface ByteArrayCallback extends TypedCallback<byte[]> {
}
