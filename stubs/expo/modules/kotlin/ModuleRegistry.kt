// Replacement for Expo's module registry, doing the host's work without JavaScript: it creates
// the modules, runs their OnCreate/OnDestroy blocks, calls a function by name with JavaScript-like
// values (numbers, strings, booleans, null, lists, maps), converts them to the declared parameter
// types, settles the promise of an async function and passes sendEvent on to a listener.
package expo.modules.kotlin

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.NativeModule
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.exception.FunctionCallException
import expo.modules.kotlin.exception.UnexpectedException
import expo.modules.kotlin.jni.PromiseImpl
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionData
import expo.modules.kotlin.modules.OnActivityResultPayload
import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import expo.modules.kotlin.types.AnyType
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KType
import kotlin.reflect.full.createInstance
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.isSubclassOf
import kotlin.reflect.full.memberProperties

class ModuleRegistry(val appContext: AppContext) : NativeModule {
    fun interface EventListener {
        fun onEvent(moduleName: String, eventName: String, body: Map<String, Any?>?)
    }

    /** Receives every event that a module sends, as JavaScript listeners would. */
    var eventListener: EventListener? = null

    /** Receives every event that an exported view sends (the view, the event's name, its payload). */
    var viewEventListener: ((android.view.View, String, Any?) -> Unit)? = null

    private val modules = LinkedHashMap<String, Pair<Module, ModuleDefinitionData>>()

    override fun getName() = "ExpoModules"

    val moduleNames: Set<String>
        get() = modules.keys

    fun register(module: Module) {
        module.appContext = appContext
        val definition = module.definition()
        modules[definition.name] = module to definition
        definition.onCreate.forEach { it() }
    }

    fun getModule(name: String): Module? = modules[name]?.first

    fun definitionOf(name: String): ModuleDefinitionData = modules[name]?.second
        ?: throw CodedException("ERR_MODULE_NOT_FOUND", "Cannot find native module '$name'", null)

    /** Calls a synchronous function; a failure is thrown, as JavaScript would see it. */
    fun callFunction(moduleName: String, functionName: String, vararg args: Any?): Any? {
        val function = definitionOf(moduleName).syncFunctions[functionName]
            ?: throw noFunction(moduleName, functionName)
        try {
            return function.callUserImplementation(convertArguments(function.desiredArgsTypes, args))
                .takeUnless { it == Unit }
        } catch (e: Throwable) {
            throw FunctionCallException(functionName, moduleName, coded(e))
        }
    }

    /** Calls an async function; the returned promise holds how the function settled it. */
    fun callAsyncFunction(moduleName: String, functionName: String, vararg args: Any?): PromiseImpl {
        val promise = PromiseImpl()
        try {
            val function = definitionOf(moduleName).asyncFunctions[functionName]
                ?: throw noFunction(moduleName, functionName)
            try {
                function.callUserImplementation(convertArguments(function.desiredArgsTypes, args), promise, appContext)
            } catch (e: Throwable) {
                throw FunctionCallException(functionName, moduleName, coded(e))
            }
        } catch (e: CodedException) {
            promise.reject(e)
        }
        return promise
    }

    fun startObserving(moduleName: String, eventName: String) =
        definitionOf(moduleName).onStartObserving.filter { it.first == null || it.first == eventName }
            .forEach { it.second() }

    fun stopObserving(moduleName: String, eventName: String) =
        definitionOf(moduleName).onStopObserving.filter { it.first == null || it.first == eventName }
            .forEach { it.second() }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        val payload = OnActivityResultPayload(requestCode, resultCode, data)
        modules.values.forEach { (_, definition) -> definition.onActivityResult.forEach { it(activity, payload) } }
    }

    /** Runs the OnUserLeavesActivity blocks, as when the user leaves the host activity. */
    fun onUserLeavesActivity() =
        modules.values.forEach { (_, definition) -> definition.onUserLeavesActivity.forEach { it() } }

    /** Runs the OnDestroy blocks, as when the React instance goes away. */
    fun destroy() {
        modules.values.forEach { (_, definition) -> definition.onDestroy.forEach { it() } }
        modules.clear()
    }

    internal fun emit(module: Module, eventName: String, body: Map<String, Any?>?) {
        val name = modules.entries.firstOrNull { it.value.first === module }?.key ?: return
        eventListener?.onEvent(name, eventName, body)
    }

    /**
     * Creates a view that a module exports, as a JavaScript component's mount would: the view named
     * [viewName] as JavaScript names it (its class's simple name), else the module's first view.
     */
    fun createView(moduleName: String, context: android.content.Context, viewName: String? = null): android.view.View {
        val definition = definitionOf(moduleName).views
            .firstOrNull { viewName == null || it.viewClass.java.simpleName == viewName }
            ?: throw CodedException("ERR_VIEW_NOT_FOUND", "Module '$moduleName' exports no view${viewName?.let { " '$it'" }.orEmpty()}", null)
        return definition.viewClass.java
            .getConstructor(android.content.Context::class.java, AppContext::class.java)
            .newInstance(context, appContext)
    }

    /**
     * Sets a prop of an exported view, as a JavaScript render would (the value converted as a function
     * argument is), then runs OnViewDidUpdateProps.
     */
    fun setViewProp(moduleName: String, view: android.view.View, propName: String, value: Any?) {
        val definition = viewDefinition(moduleName, view)
        val setter = definition.props[propName]
            ?: throw CodedException("ERR_PROP_NOT_FOUND", "View has no prop '$propName'", null)
        setter.callUserImplementation(arrayOf(view, *convertArguments(setter.desiredArgsTypes, arrayOf(value))))
        definition.onViewDidUpdateProps.forEach { it(view) }
    }

    /** Drops an exported view, as a JavaScript unmount would: runs its OnViewDestroys blocks. */
    fun destroyView(moduleName: String, view: android.view.View) =
        viewDefinition(moduleName, view).onViewDestroys.forEach { it(view) }

    /** Calls a function of an exported view, as JavaScript calls it on the view's ref. */
    fun callViewFunction(moduleName: String, view: android.view.View, functionName: String, vararg args: Any?): Any? {
        val function = viewDefinition(moduleName, view).functions[functionName]
            ?: throw noFunction(moduleName, functionName)
        try {
            return function.callUserImplementation(arrayOf(view, *convertArguments(function.desiredArgsTypes, args)))
                .takeUnless { it == Unit }
        } catch (e: Throwable) {
            throw FunctionCallException(functionName, moduleName, coded(e))
        }
    }

    private fun viewDefinition(moduleName: String, view: android.view.View) =
        definitionOf(moduleName).views.firstOrNull { it.viewClass.isInstance(view) }
            ?: throw CodedException("ERR_VIEW_NOT_FOUND", "Module '$moduleName' exports no such view", null)

    internal fun emitViewEvent(view: android.view.View, eventName: String, payload: Any?) {
        viewEventListener?.invoke(view, eventName, payload)
    }

    private fun noFunction(moduleName: String, functionName: String) =
        CodedException("ERR_FUNCTION_NOT_FOUND", "Module '$moduleName' has no function '$functionName'", null)

    private fun coded(e: Throwable): CodedException = when (e) {
        is CodedException -> e
        is expo.modules.core.errors.CodedException -> CodedException(e.code, e.message, e.cause)
        else -> UnexpectedException(e)
    }

    /** Missing trailing arguments count as null, which only an optional parameter accepts. */
    private fun convertArguments(types: Array<AnyType>, args: Array<out Any?>): Array<Any?> {
        if (args.size > types.size || types.drop(args.size).any { !it.kType.isMarkedNullable }) {
            throw CodedException(
                "ERR_INVALID_ARGS_NUMBER",
                "Received ${args.size} arguments, but ${types.size} was expected",
                null,
            )
        }
        return Array(types.size) { convert(args.getOrNull(it), types[it].kType) }
    }

    private fun convert(value: Any?, type: KType): Any? {
        if (value == null) {
            if (type.isMarkedNullable) return null
            throw castError(value, type)
        }
        val kClass = type.classifier as? KClass<*> ?: return value
        return when {
            kClass == Any::class -> value
            kClass == Int::class && value is Number -> value.toInt()
            kClass == Long::class && value is Number -> value.toLong()
            kClass == Double::class && value is Number -> value.toDouble()
            kClass == Float::class && value is Number -> value.toFloat()
            kClass == List::class && value is List<*> ->
                type.arguments.firstOrNull()?.type?.let { item -> value.map { convert(it, item) } } ?: value
            kClass.isSubclassOf(Record::class) && value is Map<*, *> -> toRecord(kClass, value)
            kClass.java.isEnum && value is String ->
                kClass.java.enumConstants.firstOrNull { (it as Enum<*>).name == value } ?: throw castError(value, type)
            kClass.isInstance(value) -> value
            else -> throw castError(value, type)
        }
    }

    private fun toRecord(kClass: KClass<*>, value: Map<*, *>): Any {
        val record = kClass.createInstance()
        for (property in kClass.memberProperties) {
            val field = property.findAnnotation<Field>() ?: continue
            val key = field.key.ifEmpty { property.name }
            if (property is KMutableProperty1<*, *> && value.containsKey(key)) {
                @Suppress("UNCHECKED_CAST")
                (property as KMutableProperty1<Any, Any?>).set(record, convert(value[key], property.returnType))
            }
        }
        return record
    }

    private fun castError(value: Any?, type: KType) =
        CodedException("ERR_ARGUMENT_CAST", "Cannot cast '$value' to '$type'", null)
}
