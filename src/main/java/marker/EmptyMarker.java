package marker;

/**
 * 不含任何属性和方法的空对象
 */
public final class EmptyMarker {
}
