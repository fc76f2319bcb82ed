package reactive.core

import io.reactivex.rxjava3.core.Single
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** A service call that runs when its [single] is subscribed to, failing on an HTTP error status. */
class ApiCall<T : Any>(private val call: Call<T>) {
    fun single(): Single<T> = Single.fromCallable {
        val response = call.clone().execute()
        if (!response.isSuccessful) throw HttpException(response)
        response.body() ?: throw HttpException(response)
    }

    /** Lets a Retrofit service return its calls as [ApiCall]s. */
    class Factory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            if (getRawType(returnType) != ApiCall::class.java) return null
            val body = getParameterUpperBound(0, returnType as ParameterizedType)
            return object : CallAdapter<Any, ApiCall<Any>> {
                override fun responseType(): Type = body
                override fun adapt(call: Call<Any>): ApiCall<Any> = ApiCall(call)
            }
        }
    }
}
