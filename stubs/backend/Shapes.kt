// Part of the backend stand-in (see Backend.kt): JSON, and the response shapes read from the app's
// own Retrofit interfaces and data classes by reflection. A handler answers with the fields it
// knows; Shapes.fill completes every other field of the call's response class with its zero value
// (the app's Moshi, with KotlinJsonAdapterFactory, refuses a missing non-null field), and a refused
// call carries the zero value of its data type (BaseResponse.data is non-null too).
package backend

import com.squareup.moshi.Json as JsonName
import com.squareup.moshi.Moshi
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.javaField

typealias Obj = MutableMap<String, Any?>

fun obj(vararg pairs: Pair<String, Any?>): Obj = linkedMapOf(*pairs)

/** A copy of an entity with computed fields added (extra fields are skipped by the app's Moshi). */
fun Obj.with(vararg pairs: Pair<String, Any?>): Obj = LinkedHashMap(this).apply { putAll(pairs) }
fun Obj.l(k: String) = (this[k] as? Number)?.toLong() ?: 0L
fun Obj.i(k: String) = (this[k] as? Number)?.toInt() ?: 0
fun Obj.f(k: String) = (this[k] as? Number)?.toDouble() ?: 0.0
fun Obj.s(k: String) = this[k]?.toString() ?: ""
fun Obj.b(k: String) = this[k] == true

@Suppress("UNCHECKED_CAST")
fun Obj.ids(k: String) = getOrPut(k) { mutableListOf<Long>() } as MutableList<Long>

internal object Json {
    private val adapter = Moshi.Builder().build().adapter(Any::class.java)
    fun write(value: Any?): String = adapter.toJson(value)

    /** Parses JSON into maps and lists; whole numbers become Long. */
    fun read(text: String): Any? = norm(adapter.fromJson(text))

    @Suppress("UNCHECKED_CAST")
    private fun norm(v: Any?): Any? = when (v) {
        is Double -> if (v % 1.0 == 0.0 && Math.abs(v) < 9e15) v.toLong() else v
        is Map<*, *> -> (v as Map<String, Any?>).mapValuesTo(LinkedHashMap()) { norm(it.value) }
        is List<*> -> v.mapTo(ArrayList()) { norm(it) }
        else -> v
    }
}

internal object Shapes {
    /** Path -> the T of the BaseResponse<T> that the app's service method for it returns. */
    private val types: Map<String, Type> by lazy {
        listOf("App", "User", "Collection", "Payment", "Community").flatMap { name ->
            val service = runCatching { Class.forName("cn.drabetor.zone.core.domain.service.${name}Service") }.getOrNull()
            service?.methods.orEmpty().mapNotNull { m ->
                val path = m.annotations.firstNotNullOfOrNull {
                    (it.annotationClass.java.getMethod("value").invoke(it) as? String)
                        ?.takeIf { _ -> it.annotationClass.java.name.startsWith("retrofit2.http.") }
                } ?: return@mapNotNull null
                // suspend fun: the result type is the Continuation's: Continuation<? super BaseResponse<T>>
                val result = (m.genericParameterTypes.lastOrNull() as? ParameterizedType)?.actualTypeArguments?.get(0)
                val base = (if (result is WildcardType) result.lowerBounds.firstOrNull() else result) as? ParameterizedType
                base?.actualTypeArguments?.get(0)?.let { path to it }
            }
        }.toMap()
    }

    fun zero(path: String): Any? = types[path]?.let { zero(it) }
    fun fill(value: Any?, path: String): Any? = types[path]?.let { fill(value, it) } ?: value

    private fun raw(t: Type): Class<*> = when (t) {
        is Class<*> -> t
        is ParameterizedType -> raw(t.rawType)
        is WildcardType -> raw(t.upperBounds[0])
        else -> Any::class.java
    }

    private fun zero(t: Type): Any? {
        val c = raw(t)
        return when {
            c == java.lang.Integer::class.java || c == Int::class.javaPrimitiveType -> 0
            c == java.lang.Long::class.java || c == Long::class.javaPrimitiveType -> 0L
            c == java.lang.Float::class.java || c == java.lang.Double::class.java ||
                c == Float::class.javaPrimitiveType || c == Double::class.javaPrimitiveType -> 0.0
            c == java.lang.Boolean::class.java || c == Boolean::class.javaPrimitiveType -> false
            c == String::class.java -> ""
            Collection::class.java.isAssignableFrom(c) -> emptyList<Any>()
            c == Any::class.java || Map::class.java.isAssignableFrom(c) -> emptyMap<String, Any>()
            else -> fill(emptyMap<String, Any?>(), t)
        }
    }

    /** One constructor parameter of a response class: JSON name, Java type, nullability. */
    private class Field(val name: String, val type: Type, val nullable: Boolean)

    private val fields = HashMap<Class<*>, List<Field>?>()
    private fun fieldsOf(c: Class<*>): List<Field>? = fields.getOrPut(c) {
        runCatching {
            val k = c.kotlin
            k.primaryConstructor?.parameters?.map { p ->
                val prop = k.members.firstOrNull { it.name == p.name }
                val javaField = (prop as? kotlin.reflect.KProperty<*>)?.javaField ?: c.getDeclaredField(p.name!!)
                val json = p.findAnnotation<JsonName>() ?: javaField.getAnnotation(JsonName::class.java)
                Field(json?.name ?: p.name!!, javaField.genericType, p.type.isMarkedNullable)
            }
        }.getOrNull()
    }

    /** The value as type [t] reads it: lists element by element, objects with every field present. */
    private fun fill(value: Any?, t: Type): Any? {
        val c = raw(t)
        if (value is List<*>) {
            val element = (t as? ParameterizedType)?.actualTypeArguments?.get(0)
                ?.let { if (it is WildcardType) it.upperBounds[0] else it } ?: return value
            return value.map { fill(it, element) }
        }
        if (value !is Map<*, *> || c.isPrimitive || c.name.startsWith("java.")) return value
        val own = fieldsOf(c) ?: return value
        val vars = c.typeParameters.map { it.name }
        val args = (t as? ParameterizedType)?.actualTypeArguments.orEmpty()
        val out = LinkedHashMap<String, Any?>()
        @Suppress("UNCHECKED_CAST")
        out.putAll(value as Map<String, Any?>)
        for (f in own) {
            val ft = (f.type as? TypeVariable<*>)?.let { args.getOrNull(vars.indexOf(it.name)) } ?: bind(f.type, vars, args)
            val v = value[f.name]
            out[f.name] = if (v == null) (if (f.nullable) null else zero(ft)) else fill(v, ft)
        }
        return out
    }

    /** List<T> inside Page<ProductResponse> becomes List<ProductResponse>. */
    private fun bind(t: Type, vars: List<String>, args: Array<out Type>): Type {
        if (t !is ParameterizedType || args.isEmpty()) return t
        val bound = t.actualTypeArguments.map { a ->
            when (a) {
                is TypeVariable<*> -> args.getOrNull(vars.indexOf(a.name)) ?: a
                is WildcardType -> (a.upperBounds[0] as? TypeVariable<*>)?.let { args.getOrNull(vars.indexOf(it.name)) } ?: a
                else -> bind(a, vars, args)
            }
        }.toTypedArray()
        return object : ParameterizedType {
            override fun getActualTypeArguments() = bound
            override fun getRawType() = t.rawType
            override fun getOwnerType() = t.ownerType
        }
    }
}
