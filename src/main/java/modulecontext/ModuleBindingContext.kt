package modulecontext

/** The context that a host binds a module view in. */
class ModuleBindingContext
