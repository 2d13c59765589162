// Stand-in for the interface the data-binding compiler generates in every app that uses data
// binding. It lists a getter for each instance binding adapter; the app's layouts use none, so it
// is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
