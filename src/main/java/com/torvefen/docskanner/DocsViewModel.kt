/*
 * Holds the scanned document list for screens that share this view model. startScan passes itself
 * as listener to ScanDocPdfFetcher, and the result is posted into docsLiveData.
 */
package com.torvefen.docskanner

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.torvefen.docskanner.ui.views.docs.DocModel

class DocsViewModel(application: Application): AndroidViewModel(application), ScanDocPdfFetcher.FetchDataAsyncCompleteListener {

	val docsLiveData: MutableLiveData<ArrayList<DocModel>> by lazy { MutableLiveData<ArrayList<DocModel>>() }

	/**
	 * Re-emits only when a new list differs by equals from the previous one.
	 */
	val distinctDocs: LiveData<ArrayList<DocModel>> by lazy { docsLiveData.distinctUntilChanged() }

	
	override fun onFetchComplete(list: ArrayList<DocModel>) {
		docsLiveData.postValue(list)
	}

	fun startScan(context: Activity) {
		ScanDocPdfFetcher(context,this).execute()

	}

}
