/*
 * Base presenter that pairs a view with a model built by the subclass's createModel during
 * construction; setContext stores the context and forwards it to the model whenever a model
 * exists.
 */
package unnamed;

import android.content.Context;
import org.greenrobot.eventbus.Subscribe;

public abstract class BasePresenter<V, M extends BaseModel> {

    public BasePresenter(V view) {
        // createModel runs inside this superclass constructor, before any subclass field
        // initializers, so overrides must not depend on subclass fields.
        model = createModel();
        if(model != null){
            model.setContext(context);
        }
        this.view = view;
    }

    public abstract M createModel();

    public Context context;

    public M model;

    public V view;

    public void setContext(Context context) {
        this.context = context;
        if(model != null){
            model.setContext(context);
        }
    }

    public boolean isAvailable() {
        return true;
    }

    @Subscribe
    public void onEvent(Object event){

    }

}
