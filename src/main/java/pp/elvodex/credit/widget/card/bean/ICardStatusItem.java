package pp.elvodex.credit.widget.card.bean;

/**
 * The content of a credit card view in one status: the binding layout it is shown with and the
 * layout variable it is bound to.
 */
public interface ICardStatusItem {
    int getLayoutID();

    int getVariableId();
}
