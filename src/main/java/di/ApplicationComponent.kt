package di

/** The application's dependency graph, as MainApplication keeps it. */
interface ApplicationComponent
