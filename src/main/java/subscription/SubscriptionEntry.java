package subscription;

/**
 * One entry of a generated subscriber index that {@link eventbus.BusConfig} can hold. The bus
 * ignores the generated index by default (BusConfig.ignoreGeneratedIndex), so it finds subscriber
 * methods by reflection and no entry is ever read.
 */
public interface SubscriptionEntry {
}
