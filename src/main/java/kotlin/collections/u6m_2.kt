package kotlin.collections

/** The open base the runtime copy's collection class extends; it adds no members. */
public abstract class u6m_2
