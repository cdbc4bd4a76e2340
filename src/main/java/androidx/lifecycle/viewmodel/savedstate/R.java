package androidx.lifecycle.viewmodel.savedstate;

public final class R {

	public static final class id {
		public static final int view_tree_saved_state_registry_owner = 0x7f091154;
		public static final int view_tree_view_model_store_owner = 0x7f091155;
	}
}
