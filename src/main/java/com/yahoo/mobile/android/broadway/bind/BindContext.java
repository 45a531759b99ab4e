package com.yahoo.mobile.android.broadway.bind;

/**
 * Key to unique binding within layout hierarchy chain.
 */
public class BindContext {

    // Binding name for binding block.
    private final String bindingName;

    // Binding key within the binding block.
    private final String bindingKey;

    /**
     * Construct a bind context model.
     * 
     * @param name Name for binder.
     * @param key Binding key within binder's content.
     * @throws IllegalArgumentException If name or key is null.
     */
    public BindContext(String name, String key) {
        // Input basic validation.
        if (name == null || key == null) {
            // Null parts are refused so equals and hashCode can call methods on both fields
            // without checks.
            throw new IllegalArgumentException("Invalid null parameters for a BindContext");
        }

        bindingName = name;
        bindingKey = key;
    }

    public String getBindingName() {
        return bindingName;
    }

    public String getBindingKey() {
        return bindingKey;
    }

    @Override
    public boolean equals(Object object) {
        boolean isEqual = true;

        // The same instance is equal; otherwise both name and key must match exactly,
        // case-sensitively.
        if (this != object) {
            if (object instanceof BindContext) {
                BindContext other = (BindContext) object;
                isEqual =
                        bindingName.equals(other.getBindingName())
                                && bindingKey.equals(other.getBindingKey());
            } else {
                isEqual = false;
            }
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal contexts share a hash code.
        int result = 17;
        result = 31 * result + bindingName.hashCode();
        result = 31 * result + bindingKey.hashCode();
        return result;
    }
}
