/*
 * Implements Fuel's Deserializable for byte arrays, returning the response's c() result unchanged.
 */
package app.net

import com.github.kittinunf.fuel.core.Response
import deserialization.Deserializable

internal class BytesDeserializer : Deserializable<ByteArray> {
    override fun deserialize(response: Response): ByteArray {
        return response.c()
    }
}
