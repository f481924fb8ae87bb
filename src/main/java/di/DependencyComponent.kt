package di

/** The graph built from DependencyModule. */
interface DependencyComponent : ApplicationComponent
