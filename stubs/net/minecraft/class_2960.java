// Stand-in for the game's class_2960 (Minecraft 1.20.1): an identifier, namespace:path.
package net.minecraft;

public class class_2960 {
    private final String namespace;
    private final String path;

    /**
     * Nothing is checked here, while the game's class throws for a namespace or path holding
     * characters it does not allow.
     */
    public class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return namespace.hashCode() * 31 + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
