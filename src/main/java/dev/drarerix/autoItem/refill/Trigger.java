package dev.drarerix.autoItem.refill;

/**
 * The kinds of input that can trigger a refill, each with its config key.
 */
public enum Trigger {
    /**
     * configKey() is the key in the metrics trigger chart; declaration order sets that chart's key
     * order.
     */
    BLOCK_PLACE("block-place"),
    CONSUME("consume"),
    BUCKETS("buckets"),
    THROWABLES("throwables"),
    RIGHT_CLICK("right-click"),
    BOWS("bows"),
    TOOL_BREAK("tool-break");

    private final String configKey;

    Trigger(String configKey) {
        this.configKey = configKey;
    }

    public String configKey() {
        return configKey;
    }
}
