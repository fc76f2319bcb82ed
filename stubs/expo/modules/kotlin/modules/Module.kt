// Replacement for Expo's module API (expo-modules-core is npm-only, see README): a module and the
// definition DSL that records its name, events, functions, async functions and lifecycle blocks.
package expo.modules.kotlin.modules

import android.app.Activity
import android.content.Intent
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.functions.AsyncFunctionComponent
import expo.modules.kotlin.functions.SyncFunctionComponent
import expo.modules.kotlin.types.AnyType
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * Records a module through a DSL. ModuleDefinition applies the block to a ModuleDefinitionBuilder,
 * and buildModule copies the builder's name, events, sync and async functions, lifecycle blocks
 * and views into a ModuleDefinitionData. When Name was never called, the module class's simple
 * name is used; with neither, it throws. Props and functions declared in a View block get the view
 * as argument 0, ahead of the JavaScript arguments. An async function whose last parameter is a
 * Promise settles it itself; any other resolves with its result, with Unit resolving as null.
 * Unlike Expo, which sends events to JavaScript, sendEvent hands them to the app context's
 * registry.
 */
abstract class Module {
    lateinit var appContext: AppContext
        internal set

    abstract fun definition(): ModuleDefinitionData

    fun sendEvent(name: String, body: Map<String, Any?>? = null) {
        appContext.registry.emit(this, name, body)
    }
}

class OnActivityResultPayload(val requestCode: Int, val resultCode: Int, val data: Intent?)

class ModuleDefinitionData(
    val name: String,
    val eventNames: List<String>,
    val syncFunctions: Map<String, SyncFunctionComponent>,
    val asyncFunctions: Map<String, AsyncFunctionComponent>,
    val onCreate: List<() -> Unit>,
    val onDestroy: List<() -> Unit>,
    /** Blocks run when JavaScript starts or stops observing an event; a null key means any event. */
    val onStartObserving: List<Pair<String?, () -> Unit>>,
    val onStopObserving: List<Pair<String?, () -> Unit>>,
    val onActivityResult: List<(Activity, OnActivityResultPayload) -> Unit>,
    val views: List<ViewDefinition> = emptyList(),
    /** Blocks run when the user leaves the host activity (its onUserLeaveHint). */
    val onUserLeavesActivity: List<() -> Unit> = emptyList(),
)

/** What `definition()` returns, under the name that modules declare it with. */
typealias ModuleDefinition = ModuleDefinitionData

/** A native view that a module exports: its class, the events it sends and its props' setters. */
class ViewDefinition(
    val viewClass: KClass<out android.view.View>,
    val eventNames: List<String>,
    val props: Map<String, SyncFunctionComponent>,
    /** Run after JavaScript has updated the view's props, and when the view is dropped. */
    val onViewDidUpdateProps: List<(android.view.View) -> Unit> = emptyList(),
    val onViewDestroys: List<(android.view.View) -> Unit> = emptyList(),
    /** The view's own functions: JavaScript calls them on a view ref, the view comes first. */
    val functions: Map<String, SyncFunctionComponent> = emptyMap(),
)

@Suppress("FunctionName")
class ViewDefinitionBuilder<T : android.view.View>(val viewClass: KClass<T>) {
    val eventNames = ArrayList<String>()
    val props = LinkedHashMap<String, SyncFunctionComponent>()

    fun Events(vararg names: String) {
        eventNames.addAll(names)
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified P> Prop(name: String, noinline body: (T, P) -> Unit) {
        props[name] = SyncFunctionComponent(name, arrayOf(AnyType(typeOf<P>()))) { body(it[0] as T, it[1] as P) }
    }

    private val onViewDidUpdateProps = ArrayList<(android.view.View) -> Unit>()
    private val onViewDestroys = ArrayList<(android.view.View) -> Unit>()

    @Suppress("UNCHECKED_CAST")
    fun OnViewDidUpdateProps(body: (T) -> Unit) {
        onViewDidUpdateProps.add { body(it as T) }
    }

    @Suppress("UNCHECKED_CAST")
    fun OnViewDestroys(body: (T) -> Unit) {
        onViewDestroys.add { body(it as T) }
    }

    val functions = LinkedHashMap<String, SyncFunctionComponent>()

    @Suppress("UNCHECKED_CAST")
    inline fun <R, reified P0> Function(name: String, noinline body: (T, P0) -> R) {
        functions[name] = SyncFunctionComponent(name, arrayOf(AnyType(typeOf<P0>()))) { body(it[0] as T, it[1] as P0) }
    }

    @Suppress("UNCHECKED_CAST")
    @JvmName("viewFunction")
    fun <R> Function(name: String, body: (T) -> R) {
        functions[name] = SyncFunctionComponent(name, emptyArray()) { body(it[0] as T) }
    }

    fun build() = ViewDefinition(
        viewClass, eventNames.toList(), props.toMap(), onViewDidUpdateProps, onViewDestroys, functions.toMap(),
    )
}

inline fun Module.ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
    ModuleDefinitionBuilder(this).apply(block).buildModule()

/** The builder under its shrunk name, as compiled module definitions make it. */
typealias b = ModuleDefinitionBuilder

@Suppress("FunctionName")
class ModuleDefinitionBuilder(val module: Module? = null) {
    /** As compiled definitions make it (the flag changes nothing here): name [l], sync functions [d_2], [o] builds. */
    @Suppress("UNUSED_PARAMETER")
    constructor(module: Module, flag: Boolean) : this(module)

    var name: String? = null
    val eventNames = ArrayList<String>()
    val syncFunctions = LinkedHashMap<String, SyncFunctionComponent>()
    val asyncFunctions = LinkedHashMap<String, AsyncFunctionComponent>()
    private val onCreate = ArrayList<() -> Unit>()
    private val onDestroy = ArrayList<() -> Unit>()
    private val onStartObserving = ArrayList<Pair<String?, () -> Unit>>()
    private val onStopObserving = ArrayList<Pair<String?, () -> Unit>>()
    private val onActivityResult = ArrayList<(Activity, OnActivityResultPayload) -> Unit>()
    private val onUserLeavesActivity = ArrayList<() -> Unit>()
    val views = ArrayList<ViewDefinition>()

    var l: String?
        get() = name
        set(value) {
            name = value
        }

    val d_2 get() = syncFunctions

    fun o() = buildModule()

    fun Name(name: String) {
        this.name = name
    }

    fun Events(vararg names: String) {
        eventNames.addAll(names)
    }

    fun OnCreate(body: () -> Unit) {
        onCreate.add(body)
    }

    fun OnDestroy(body: () -> Unit) {
        onDestroy.add(body)
    }

    fun OnStartObserving(body: () -> Unit) {
        onStartObserving.add(null to body)
    }

    fun OnStartObserving(eventName: String, body: () -> Unit) {
        onStartObserving.add(eventName to body)
    }

    fun OnStopObserving(body: () -> Unit) {
        onStopObserving.add(null to body)
    }

    fun OnStopObserving(eventName: String, body: () -> Unit) {
        onStopObserving.add(eventName to body)
    }

    fun OnActivityResult(body: (Activity, OnActivityResultPayload) -> Unit) {
        onActivityResult.add(body)
    }

    fun OnUserLeavesActivity(body: () -> Unit) {
        onUserLeavesActivity.add(body)
    }

    // Not generic, so a lambda without parameters picks this overload over the one-parameter one.
    fun Function(name: String, body: () -> Any?) = addSync(name, emptyArray()) { body() }

    /** The same with the return type given, as `Function<Boolean>("name") { ... }`. */
    @JvmName("typedFunction")
    fun <R> Function(name: String, body: () -> R) = addSync(name, emptyArray()) { body() }

    fun <T : android.view.View> View(viewClass: KClass<T>, body: ViewDefinitionBuilder<T>.() -> Unit) {
        views.add(ViewDefinitionBuilder(viewClass).apply(body).build())
    }

    inline fun <R, reified P0> Function(name: String, noinline body: (P0) -> R) =
        addSync(name, arrayOf(typeOf<P0>())) { body(it[0] as P0) }

    inline fun <R, reified P0, reified P1> Function(name: String, noinline body: (P0, P1) -> R) =
        addSync(name, arrayOf(typeOf<P0>(), typeOf<P1>())) { body(it[0] as P0, it[1] as P1) }

    inline fun <R, reified P0, reified P1, reified P2> Function(name: String, noinline body: (P0, P1, P2) -> R) =
        addSync(name, arrayOf(typeOf<P0>(), typeOf<P1>(), typeOf<P2>())) {
            body(it[0] as P0, it[1] as P1, it[2] as P2)
        }

    inline fun <R, reified P0, reified P1, reified P2, reified P3> Function(
        name: String,
        noinline body: (P0, P1, P2, P3) -> R,
    ) = addSync(name, arrayOf(typeOf<P0>(), typeOf<P1>(), typeOf<P2>(), typeOf<P3>())) {
        body(it[0] as P0, it[1] as P1, it[2] as P2, it[3] as P3)
    }

    inline fun <R, reified P0, reified P1, reified P2, reified P3, reified P4> Function(
        name: String,
        noinline body: (P0, P1, P2, P3, P4) -> R,
    ) = addSync(name, arrayOf(typeOf<P0>(), typeOf<P1>(), typeOf<P2>(), typeOf<P3>(), typeOf<P4>())) {
        body(it[0] as P0, it[1] as P1, it[2] as P2, it[3] as P3, it[4] as P4)
    }

    fun AsyncFunction(name: String, body: () -> Any?) = addAsync(name, emptyArray()) { body() }

    inline fun <R, reified P0> AsyncFunction(name: String, noinline body: (P0) -> R) =
        addAsync(name, arrayOf(typeOf<P0>())) { body(it[0] as P0) }

    inline fun <R, reified P0, reified P1> AsyncFunction(name: String, noinline body: (P0, P1) -> R) =
        addAsync(name, arrayOf(typeOf<P0>(), typeOf<P1>())) { body(it[0] as P0, it[1] as P1) }

    inline fun <R, reified P0, reified P1, reified P2> AsyncFunction(name: String, noinline body: (P0, P1, P2) -> R) =
        addAsync(name, arrayOf(typeOf<P0>(), typeOf<P1>(), typeOf<P2>())) {
            body(it[0] as P0, it[1] as P1, it[2] as P2)
        }

    inline fun <R, reified P0, reified P1, reified P2, reified P3> AsyncFunction(
        name: String,
        noinline body: (P0, P1, P2, P3) -> R,
    ) = addAsync(name, arrayOf(typeOf<P0>(), typeOf<P1>(), typeOf<P2>(), typeOf<P3>())) {
        body(it[0] as P0, it[1] as P1, it[2] as P2, it[3] as P3)
    }

    @PublishedApi
    internal fun addSync(name: String, types: Array<KType>, body: (Array<out Any?>) -> Any?) {
        syncFunctions[name] = SyncFunctionComponent(name, types.map(::AnyType).toTypedArray(), body)
    }

    /**
     * A last parameter of type [Promise] is not a JavaScript argument: the body gets the promise
     * and settles it. Otherwise the promise resolves with what the body returns.
     */
    @PublishedApi
    internal fun addAsync(name: String, types: Array<KType>, body: (Array<out Any?>) -> Any?) {
        val takesPromise = types.lastOrNull()?.classifier == Promise::class
        val argTypes = (if (takesPromise) types.dropLast(1) else types.toList()).map(::AnyType).toTypedArray()
        asyncFunctions[name] = AsyncFunctionComponent(name, argTypes) { args, promise ->
            if (takesPromise) {
                body(arrayOf(*args, promise))
            } else {
                promise.resolve(body(args).takeUnless { it == Unit })
            }
        }
    }

    fun buildModule() = ModuleDefinitionData(
        name ?: module?.javaClass?.simpleName ?: error("A module definition needs a name"),
        eventNames.toList(), syncFunctions.toMap(), asyncFunctions.toMap(), onCreate.toList(), onDestroy.toList(),
        onStartObserving.toList(), onStopObserving.toList(), onActivityResult.toList(), views.toList(),
        onUserLeavesActivity.toList(),
    )
}
