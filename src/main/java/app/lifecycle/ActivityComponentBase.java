package app.lifecycle;

import activities.ActivityInjector;
import app.matrix.coroutines.MatrixCallback;
import lanlanex.CategoryAdapter;
import screens.ScreenInjector;
import windows.WindowInjector;

/**
 * Abstract base that only declares the interfaces ActivityComponent implements; it adds no
 * members.
 */
public abstract class ActivityComponentBase implements ScreenInjector, MatrixCallback, CategoryAdapter, ActivityInjector, WindowInjector, Pb.a_2.a_3, Qb.f_2.a_2, Tb.a_2 {
}
