package com.zendetra.authy.models.routingRules;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules are checked in the order they were added; the first valid one wins.
 */
public class RoutingRulesProcessor {
    private final List<RoutingRule> rules = new ArrayList<>();

    public void addRule(RoutingRule rule) {
        rules.add(rule);
    }

    public void clear() {
        rules.clear();
    }

    /**
     * @throws IllegalStateException when no rule is valid
     */
    public RoutingRule getFirstPassingRule() {
        for (RoutingRule rule : rules) {
            if (rule.isValid()) return rule;
        }
        throw new IllegalStateException("No routing rule passed");
    }
}
