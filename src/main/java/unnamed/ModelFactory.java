/*
 * Singleton factory whose get returns a new DataModel on every call, with the one shared instance
 * held in a nested holder class.
 */
package unnamed;

public final class ModelFactory implements Factory<DataModel> {
  public static final class SingletonHolder {
    public static final ModelFactory INSTANCE = new ModelFactory();

    public static ModelFactory getInstance() {
      return INSTANCE;
    }
  }

  public static DataModel newModel() {
    return new DataModel();
  }

  public static ModelFactory getInstance() {
    return SingletonHolder.getInstance();
  }

  @Override
  public DataModel get() {
    return newModel();
  }
}
