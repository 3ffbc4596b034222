/*
 * List of models that records changes and writes them to the database only when save runs. add,
 * remove, clear and retainAll update the visible internalList and also queue the models, while the
 * read methods pass straight through to internalList. Subclasses decide what insert, delete and
 * update mean through three callbacks, which save runs inside one DBManager transaction.
 * addSilence and removeSilence change the list without queueing anything.
 */
package kh.hyper.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import kh.hyper.core.Module;

public abstract class HList<SavedType extends Model> implements List<SavedType> {
    /**
     * Models to insert on the next save; filled by add and addAll.
     */
    protected final List<SavedType> pendingAddList = new ArrayList<>();
    /**
     * Models to delete on the next save; filled by the remove methods, clear and retainAll.
     */
    protected final List<SavedType> pendingRemoveList = new ArrayList<>();
    /**
     * Models to update on the next save; nothing in this class adds to it, so only subclasses fill
     * it.
     */
    protected final List<SavedType> pendingEditList = new ArrayList<>();

    /**
     * The contents seen through the List methods, apart from the pending queues.
     */
    protected final List<SavedType> internalList = new ArrayList<>();

    protected abstract void onAddModel(SavedType model);

    protected abstract void onRemoveModel(SavedType model);

    protected abstract void onSaveModel(SavedType model);

    /**
     * Runs adds, then removes, then edits, in one transaction. Because adds run first, a model
     * added and then removed since the last save is inserted and then deleted, leaving it removed.
     * A model removed and then added back is taken off the remove queue by the add, so it stays.
     * Each queue is cleared once its callbacks have run.
     */
    public void save() {
        Module.of(DBManager.class).beginTransaction();
        try {
            if (pendingAddList.size() > 0) {
                for (SavedType model : pendingAddList) {
                    onAddModel(model);
                }
                pendingAddList.clear();
            }

            if (pendingRemoveList.size() > 0) {
                for (SavedType model : pendingRemoveList) {
                    onRemoveModel(model);
                }
                pendingRemoveList.clear();
            }

            if (pendingEditList.size() > 0) {
                for (SavedType model : pendingEditList) {
                    onSaveModel(model);
                }
                pendingEditList.clear();
            }

            Module.of(DBManager.class).setTransactionSuccessful();
        } finally {
            Module.of(DBManager.class).endTransaction();
        }
    }

    /**
     * Changes the view without queueing a write, e.g. for a model read from a row that is already
     * stored.
     */
    public boolean addSilence(SavedType obj) {
        return internalList.add(obj);
    }

    public boolean removeSilence(SavedType obj) {
        return internalList.remove(obj);
    }

    @Override
    public void add(int location, SavedType object) {
        // The index is ignored and the model is appended at the end.
        add(object);
    }

    @Override
    public boolean add(SavedType object) {
        // Re-adding a model that is queued for removal cancels one queued removal, so save will
        // not delete it.
        pendingRemoveList.remove(object);
        pendingAddList.add(object);
        return internalList.add(object);
    }

    @Override
    public boolean addAll(int location, Collection<? extends SavedType> collection) {
        return addAll(collection);
    }

    @Override
    public boolean addAll(Collection<? extends SavedType> collection) {
        pendingRemoveList.removeAll(collection);
        pendingAddList.addAll(collection);
        return internalList.addAll(collection);
    }

    @Override
    public void clear() {
        // Queues every current model for deletion; models still in pendingAddList stay queued too,
        // so save inserts and then deletes them.
        pendingRemoveList.addAll(internalList);
        internalList.clear();
    }

    @Override
    public boolean contains(Object object) {
        return internalList.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return internalList.containsAll(collection);
    }

    @Override
    public SavedType get(int location) {
        return internalList.get(location);
    }

    @Override
    public int indexOf(Object object) {
        return internalList.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return internalList.isEmpty();
    }

    @Override
    public Iterator<SavedType> iterator() {
        return internalList.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return internalList.lastIndexOf(object);
    }

    @Override
    public ListIterator<SavedType> listIterator() {
        return internalList.listIterator();
    }

    @Override
    public ListIterator<SavedType> listIterator(int location) {
        return internalList.listIterator(location);
    }

    @Override
    public SavedType remove(int location) {
        // Removes by position and queues the model that was taken out.
        SavedType t = internalList.remove(location);
        pendingRemoveList.add(t);
        return t;
    }

    @Override
    public boolean remove(Object object) {
        pendingRemoveList.add((SavedType) object);
        return internalList.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        pendingRemoveList.addAll((Collection<? extends SavedType>) collection);
        return internalList.removeAll(collection);
    }

    /**
     * Written as a loop rather than delegated so that each dropped model is queued for removal;
     * returns true if any model was dropped.
     */
    @Override
    public boolean retainAll(Collection<?> collection) {
        boolean result = false;
        Iterator<?> it = internalList.iterator();
        while (it.hasNext()) {
            Object object = it.next();
            if(!collection.contains(object)) {
                it.remove();
                pendingRemoveList.add((SavedType) object);
                result = true;
            }
        }
        return result;
    }

    @Override
    public SavedType set(int location, SavedType object) {
        // Replacing or viewing a range would change the list without going through the queues, so
        // both throw.
        throw new UnsupportedOperationException("not support set");
    }

    @Override
    public int size() {
        return internalList.size();
    }

    @Override
    public List<SavedType> subList(int start, int end) {
        throw new UnsupportedOperationException("not support subList");
    }

    @Override
    public Object[] toArray() {
        return internalList.toArray();
    }

    @Override
    public <X> X[] toArray(X[] array) {
        return internalList.toArray(array);
    }
}
