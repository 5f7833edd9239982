/*
 * Firebase registrar processor that returns the registrar's components in their original order,
 * replacing the factory of each named component with a DispatchCallback built from the name and
 * the component itself; components without a name are added unchanged.
 */
package app.firebase;

import app.callbacks.DispatchCallback;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

public final class ComponentFactoryInjector implements ComponentRegistrarProcessor {
    @Override
    public final List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
        ArrayList arrayList = new ArrayList();
        for (Component<?> component : componentRegistrar.getComponents()) {
            String str = component.getName();
            if (str != null) {
                component = component.withFactory(new DispatchCallback(7, str, component));
            }
            arrayList.add(component);
        }
        return arrayList;
    }
}
