package reflection

/** A container of declarations (a class or a package) as reflection sees it. */
interface DeclarationContainer
