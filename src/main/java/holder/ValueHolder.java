/*
 * Pairs one value of any type with an int id, both set once in the constructor and exposed only
 * through getters.
 */
package holder;

/**
 * 值holder类
 *
 * @param <T> 属性值类型
 */
public class ValueHolder<T> {

    private T value;
    private int id;

    public ValueHolder(T val, int id) {
        value = val;
        this.id = id;
    }

    public T getValue() {
        return value;
    }

    public int getId() {
        return id;
    }


}
