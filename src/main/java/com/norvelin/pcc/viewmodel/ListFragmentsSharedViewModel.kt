/*
 * Holds state that several screens share through one ViewModel, all as LiveData. Two mutable
 * fields are public and written directly. Six model slots are each exposed read-only through a
 * LiveData getter and can be written only through their matching setter. Each setter assigns
 * `value`, so observers are notified at once on the main thread.
 */
package com.norvelin.pcc.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norvelin.pcc.model.ListModel

/**
 * Used by all of the list-related Fragments to store data and preserve across configuration changes
 */
class ListFragmentsSharedViewModel : ViewModel() {

    /**
     * Public MutableLiveData with no setter, so any holder of this ViewModel can write it
     * directly, unlike the model slots below.
     */
    val inputNumber = MutableLiveData<Int>()

    val currentPen = MutableLiveData<Int>()

    // Communicating whenever the pen data changes
    val wasPenUpdated = MutableLiveData<Boolean>()

    /**
     * Backing field; the getter below exposes it only as LiveData, so setTodoListModel is the sole
     * writer.
     */
    private val _todoListModel = MutableLiveData<ListModel.TodoListModel>()

    val todoListModel: LiveData<ListModel.TodoListModel>
        get() = _todoListModel

    fun setTodoListModel(model: ListModel.TodoListModel) {
        // Assigns value rather than postValue, so this must be called on the main thread; LiveData
        // throws otherwise.
        _todoListModel.value = model
    }

    private val _herdTodoListModel = MutableLiveData<ListModel.TodoListModel>()

    val herdTodoListModel: LiveData<ListModel.TodoListModel>
        get() = _herdTodoListModel

    fun setHerdTodoListModel(model: ListModel.TodoListModel) {
        _herdTodoListModel.value = model
    }

    private val _penListModel = MutableLiveData<ListModel.PenListModel>()

    val penListModel: LiveData<ListModel.PenListModel>
        get() = _penListModel

    fun setPenListModel(model: ListModel.PenListModel) {
        _penListModel.value = model
    }

    private val _doneListModel = MutableLiveData<ListModel.DoneListModel>()

    val doneListModel: LiveData<ListModel.DoneListModel>
        get() = _doneListModel

    fun setDoneListModel(model: ListModel.DoneListModel) {
        _doneListModel.value = model
    }

    private val _herdDoneListModel = MutableLiveData<ListModel.DoneListModel>()

    val herdDoneListModel: LiveData<ListModel.DoneListModel>
        get() = _herdDoneListModel

    fun setHerdDoneListModel(model: ListModel.DoneListModel) {
        _herdDoneListModel.value = model
    }

    private val _queueListModel = MutableLiveData<ListModel.QueueListModel>()

    val queueListModel: LiveData<ListModel.QueueListModel>
        get() = _queueListModel

    fun setQueueListModel(model: ListModel.QueueListModel) {
        _queueListModel.value = model
    }
}
