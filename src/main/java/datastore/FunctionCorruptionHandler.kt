package datastore

import java.io.IOException

class b_2<T>(
    /**
     * The function that produces the new data for the handler.
     */
    produceNewData: (v1.a_2) -> T
) : v1.b_2<T> {

    val a: (v1.a_2) -> T = produceNewData

    @Throws(IOException::class)
    override fun a(input: v1.a_2): T {
        // Any IOException from the function reaches the caller unchanged.
        return a.invoke(input)
    }
}
