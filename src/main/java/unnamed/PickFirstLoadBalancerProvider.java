/*
 * Supplies the "pick_first" load-balancing policy: it always reports itself available, has
 * priority 5, and builds a new PickFirstLoadBalancer for each helper.
 */
package unnamed;

import io.grpc.LoadBalancer;
import io.grpc.LoadBalancerProvider;
import io.grpc.NameResolver;

import java.util.Map;

public final class PickFirstLoadBalancerProvider extends LoadBalancerProvider {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public LoadBalancer newLoadBalancer(LoadBalancer.Helper helper) {
        return new PickFirstLoadBalancer(helper);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public int getPriority() {
        return 5;
    }

    @Override
    public NameResolver.ConfigOrError parseLoadBalancingPolicyConfig(Map<String, ?> rawConfig) {
        // The raw config is ignored, even when null or empty; every call returns the same fixed
        // config value.
        return NameResolver.ConfigOrError.fromConfig("no service config");
    }

    @Override
    public String getPolicyName() {
        return "pick_first";
    }
}
