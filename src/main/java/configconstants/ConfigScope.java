package configconstants;

/** When a remote switch is fetched: with the switches asked before class, or in class. */
public enum ConfigScope {
    PRE_CLASS,
    IN_CLASS
}
