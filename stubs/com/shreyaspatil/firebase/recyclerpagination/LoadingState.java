// Stand-in for the Firebase paging adapter library (not served here; see
// FirebaseRecyclerPagingAdapter): what a page load is doing.
package com.shreyaspatil.firebase.recyclerpagination;

public enum LoadingState {
    LOADING_INITIAL,
    LOADING_MORE,
    LOADED,
    FINISHED,
    ERROR
}
