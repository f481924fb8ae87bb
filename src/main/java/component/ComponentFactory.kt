package component

/** A factory the graph holds for one of its values. */
interface ComponentFactory<T>
