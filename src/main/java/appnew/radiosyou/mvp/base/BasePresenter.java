package appnew.radiosyou.mvp.base;

public abstract class BasePresenter<V, I> // V - представление, I - интерактор
{
    protected V mView; // представление
    protected I mInteractor; // интерактор

    // создается в зависимости от возложеных задач
    protected BasePresenter() {
        // Runs before subclass field initializers, so setupInteractor must not rely on subclass
        // fields.
        setupInteractor();
    }

    // метод создания интерактора!!!
    public abstract void setupInteractor();

    public void onAttach(V view) {
        mView = view;
    }

    public void onDetach() {
        mView = null;
    }
}
