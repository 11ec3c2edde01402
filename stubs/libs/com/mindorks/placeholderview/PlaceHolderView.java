// Stand-in for com.mindorks.placeholderview.PlaceHolderView, which no registry here serves: a RecyclerView showing annotated objects.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PlaceHolderView extends RecyclerView {
    private final List<Object> resolvers = new ArrayList<>();
    private final ResolverAdapter resolverAdapter = new ResolverAdapter();

    public PlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
        setAdapter(resolverAdapter);
    }

    /** Adds an object whose class carries @Layout; it is shown as the last row. */
    public PlaceHolderView addView(Object resolver) {
        resolvers.add(resolver);
        resolverAdapter.notifyItemInserted(resolvers.size() - 1);
        return this;
    }

    /** Removes every added object. */
    @Override
    public void removeAllViews() {
        resolvers.clear();
        resolverAdapter.notifyDataSetChanged();
    }

    /** Binds every row again. */
    public void refresh() {
        resolverAdapter.notifyDataSetChanged();
    }

    private static void resolve(Object resolver, View itemView) {
        try {
            for (Field field : resolver.getClass().getDeclaredFields()) {
                com.mindorks.placeholderview.annotations.View bind =
                        field.getAnnotation(com.mindorks.placeholderview.annotations.View.class);
                if (bind != null) {
                    field.setAccessible(true);
                    field.set(resolver, itemView.findViewById(bind.value()));
                }
            }
            for (Method method : resolver.getClass().getDeclaredMethods()) {
                if (method.isAnnotationPresent(Resolve.class)) {
                    method.setAccessible(true);
                    method.invoke(resolver);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    private class ResolverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return resolvers.get(position).getClass().getAnnotation(Layout.class).value();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int layoutId) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            resolve(resolvers.get(position), holder.itemView);
        }

        @Override
        public int getItemCount() {
            return resolvers.size();
        }
    }
}
