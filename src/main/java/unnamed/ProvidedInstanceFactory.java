/*
 * Builds rk1 instances from eight providers: get reads each provider in the order one to eight and
 * passes the values to the rk1 constructor in that same order, creating a new rk1 on every call.
 * The static create wraps providers in a new factory, and createInstance takes already resolved
 * values, so the two steps can also be used separately.
 */
package unnamed;

public final class ProvidedInstanceFactory implements b12<rk1> {
    public final f55<c93> dependencyOne;
    public final f55<nf0> dependencyTwo;
    public final f55<xz5> dependencyThree;
    public final f55<ud5> dependencyFour;
    public final f55<a50> dependencyFive;
    public final f55<ed5> dependencySix;
    public final f55<ob4> dependencySeven;
    public final f55<j11> dependencyEight;

    public ProvidedInstanceFactory(f55<c93> dependencyOne, f55<nf0> dependencyTwo, f55<xz5> dependencyThree, f55<ud5> dependencyFour, f55<a50> dependencyFive, f55<ed5> dependencySix, f55<ob4> dependencySeven, f55<j11> dependencyEight) {
        this.dependencyOne = dependencyOne;
        this.dependencyTwo = dependencyTwo;
        this.dependencyThree = dependencyThree;
        this.dependencyFour = dependencyFour;
        this.dependencyFive = dependencyFive;
        this.dependencySix = dependencySix;
        this.dependencySeven = dependencySeven;
        this.dependencyEight = dependencyEight;
    }

    /**
     * Does the same as the constructor; every provider is stored unchanged.
     */
    public static ProvidedInstanceFactory create(f55<c93> dependencyOne, f55<nf0> dependencyTwo, f55<xz5> dependencyThree, f55<ud5> dependencyFour, f55<a50> dependencyFive, f55<ed5> dependencySix, f55<ob4> dependencySeven, f55<j11> dependencyEight) {
        return new ProvidedInstanceFactory(dependencyOne, dependencyTwo, dependencyThree, dependencyFour, dependencyFive, dependencySix, dependencySeven, dependencyEight);
    }

    public static rk1 createInstance(c93 dependencyOne, nf0 dependencyTwo, xz5 dependencyThree, ud5 dependencyFour, a50 dependencyFive, ed5 dependencySix, ob4 dependencySeven, j11 dependencyEight) {
        return new rk1(dependencyOne, dependencyTwo, dependencyThree, dependencyFour, dependencyFive, dependencySix, dependencySeven, dependencyEight);
    }

    /**
     * Providers are read on each call rather than at construction, so each instance gets whatever
     * the providers return at that moment.
     */
    @Override
    public rk1 get() {
        return createInstance(dependencyOne.get(), dependencyTwo.get(), dependencyThree.get(), dependencyFour.get(), dependencyFive.get(), dependencySix.get(), dependencySeven.get(), dependencyEight.get());
    }
}
