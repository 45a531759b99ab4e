/*
 * Checks DependencyInjector against a module that is registered before and removed after each
 * test. @Inject fields are filled from @Provides methods, @Named picks the qualified binding, a
 * @Singleton provider runs once, an @Uncached one runs on every Provider.get, and fields without
 * @Inject are left alone.
 */
package com.yahoo.squidi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;
import javax.inject.Singleton;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DependencyInjectorTest {

    public static class Engine {}

    public static class Part {}

    public interface Unbound {}

    public static class TestModule implements Module {
        /**
         * Each provider call is counted so the tests can see how often it ran.
         */
        int engines;
        int parts;

        @Provides @Singleton Engine engine() {
            engines++;
            return new Engine();
        }

        @Provides @Uncached Part part() {
            parts++;
            return new Part();
        }

        @Provides @Named("greeting") String greeting() {
            return "hello";
        }
    }

    public static class Screen {
        @Inject Engine engine;
        @Inject @Named("greeting") String greeting;
        @Inject Provider<Part> parts;
        @Inject Lazy lazy;
        Engine notInjected;
    }

    private final TestModule module = new TestModule();

    @Before
    public void register() {
        DependencyInjector.register(module);
    }

    @After
    public void unregister() {
        // Unregistering keeps this module's bindings out of later tests.
        DependencyInjector.unregister(module);
    }

    @Test
    public void registeredModuleFillsInjectFieldsProvidersAndKeepsSingletons() {
        Screen screen = new Screen();
        DependencyInjector.inject(screen);

        assertSame(screen.engine, DependencyInjector.get(Engine.class));
        // Injection and get returned the same Engine while engines is 1, so the singleton provider
        // ran once.
        assertEquals(1, module.engines);
        assertEquals("hello", screen.greeting);
        assertEquals(null, screen.notInjected);
        assertTrue(screen.lazy instanceof Lazy);

        Part first = screen.parts.get();
        assertNotSame(first, screen.parts.get());
        // Two Provider.get calls gave two different Parts, so the uncached provider ran on each
        // call.
        assertEquals(2, module.parts);
    }

    @Test
    public void typeWithoutProviderOrConstructorFails() {
        try {
            DependencyInjector.get(Unbound.class);
            fail();
        } catch (RuntimeException e) {
            // An interface with no provider cannot be constructed; the message uses the type's
            // simple name.
            assertEquals("Error instantiating Unbound", e.getMessage());
        }
    }
}
