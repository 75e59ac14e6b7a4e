/*
 * Generic base for the adapters here; it adds nothing to RecyclerView.Adapter.
 */
package app.text.editor.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public BaseRecyclerAdapter() {
        super();
    }

}
