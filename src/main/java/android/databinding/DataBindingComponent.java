package android.databinding;

/**
 * Written by hand in the place of the interface that the data-binding compiler generates for each
 * app: this app binds no adapters, so it declares none.
 */
public interface DataBindingComponent {
}
