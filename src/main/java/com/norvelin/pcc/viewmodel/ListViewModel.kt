/*
 * Drives one named list through a repository by two routes. Direct actions (toggle, pen selection,
 * undo, tap, view, ID matches) go through addSource, which attaches the repository's LiveData to
 * model and sends results carrying an error code or message to error instead. processCow instead
 * queues the cow, and a coroutine started in init drains the queue one cow at a time on the IO
 * dispatcher, posting each result to model or error. The loop stops only after onCleared sets
 * cleared and the queue is empty.
 */
package com.norvelin.pcc.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norvelin.legacy.pcc.MarkType
import com.norvelin.pcc.model.ListModel
import com.norvelin.pcc.repository.ListRepository

import java.util.PriorityQueue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ListViewModel(
    private val listName: String,
    private val source: ListRepository
) : ViewModel() {

    /**
     * The repository LiveData currently attached to model; addSource swaps it so the latest action
     * feeds model.
     */
    private var liveData: LiveData<ListModel>? = null
    val model: MediatorLiveData<ListModel> = source.getListData(listName)
    private val processingAvailabilityLiveData = MutableLiveData<Boolean>().apply { value = true }
    /**
     * Ordered by ascending cowId, not arrival: if 9 is queued and then 5, cow 5 is processed
     * first. The caller threads and the loop share this queue, so every add and poll locks on it.
     */
    private val processBufferLiveData = MediatorLiveData<PriorityQueue<QueuedCow>>().apply {
        value = PriorityQueue<QueuedCow>(
            QUEUE_SIZE,
            compareBy { it.cowId })
    }
    var otherPenSelected: MediatorLiveData<Int> = MediatorLiveData()
    val error = MutableLiveData<ListModel>()
    @Volatile private var cleared = false

    init {
        // Launch a coroutine that loops until the ViewModel is cleared and its queue is empty, but only processes
        // the cows in the queue at a certain frequency (~12 cows per second).
        GlobalScope.launch(Dispatchers.IO) {
            while (true) {
                if (processingAvailabilityLiveData.value == true) {
                    val nextCowInQueue = processBufferLiveData.value?.let { queue -> synchronized(queue) { queue.poll() } }
                    // Exits only on an empty queue after clearing, so cows queued before onCleared
                    // are still processed.
                    if (nextCowInQueue == null && cleared) break
                    nextCowInQueue?.let {
                        processingAvailabilityLiveData.postValue(false)
                        // first() suspends until the repository emits, so the next cow waits for
                        // this one's result.
                        val nextListModel = source.processCow(listName, it.cowId, it.markType, it.fromAddButton, it.shouldValidatePen).first()
                        if (nextListModel.errorCode != null || nextListModel.errorMessage != null) {
                            error.postValue(nextListModel)
                        } else {
                            model.postValue(nextListModel)
                        }
                        processingAvailabilityLiveData.postValue(true)
                    }
                }

                // Integer division gives 1000 / 12 = 83 ms per pass, plus processing time, so at
                // most about 12 cows a second.
                delay(PROCESS_COW_LOOP_DELAY)
            }
        }
    }

    override fun onCleared() {
        cleared = true
        super.onCleared()
    }

    fun promptSelectOtherPen() {
        otherPenSelected?.addSource(source.promptSelectOtherPen()) {
            it?.let {
                otherPenSelected?.value = it
            }
        }
    }

    fun toggleList(active: Boolean) {
        // Requests a toggle only when no data is loaded yet or the active state differs;
        // model.value must already be set, or !! throws.
        if (model.value!!.data == null || model.value!!.data!!.isActive != active) {
            addSource(source.toggleList(listName, active))
        }
    }

    fun onPenSelected(penId: Int) {
        // Needs the loaded data's listName; if it is missing, !! throws.
        addSource(source.selectPen(model.value?.data?.listName!!, penId))
    }

    fun processCow(cowId: Int, markType: MarkType, fromAddButton: Boolean, shouldValidatePen: Boolean) {
        // Adds to the shared queue under its lock and posts it so observers see a change. The
        // notification lands later on the main thread.
        val buffer = processBufferLiveData.value!!
        synchronized(buffer) { buffer.add(QueuedCow(markType, cowId, fromAddButton, shouldValidatePen)) }
        // Posts the same queue instance; observers are notified later on the main thread.
        processBufferLiveData.postValue(buffer)
    }

    fun undoCow(id: Int) {
        addSource(source.undoCow(listName, id))
    }

    private fun addSource(liveDataSource: LiveData<ListModel>?) {
        // The previous source is detached only if it has emitted a value.
        if (liveData?.value != null) {
            model.removeSource(liveData!!)
        }
        liveData = liveDataSource
        // A null source makes !! throw. Results with an errorCode or errorMessage go to error and
        // leave model unchanged.
        model.addSource(liveDataSource!!) {
            if (it.errorCode != null || it.errorMessage != null) {
                error.value = it
            } else {
                model.value = it
            }
        }
    }

    fun tapCow(cowId: Int) {
        addSource(source.tapCow(listName, cowId))
    }

    fun viewCow(cowId: Int) {
        addSource(source.viewCow(cowId, listName))
    }

    fun processMatches(matches: ArrayList<String>) {
        addSource(source.processIDs(listName, matches))
    }

    /**
     * One pending processCow call. The queue compares entries only by cowId.
     */
    private data class QueuedCow(
        val markType: MarkType,
        val cowId: Int,
        val fromAddButton: Boolean,
        val shouldValidatePen: Boolean
    )
}

private const val COWS_PER_SECOND = 12
private const val PROCESS_COW_LOOP_DELAY = 1000 / COWS_PER_SECOND.toLong()
/**
 * Evaluates to 10 and is used only as the queue's initial capacity; PriorityQueue grows beyond it.
 */
private const val QUEUE_SIZE = COWS_PER_SECOND - 2
