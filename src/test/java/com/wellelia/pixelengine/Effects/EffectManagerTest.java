/*
 * Tests how EffectManager handles a second effect of a class it already holds, and how removal
 * works. A second ScaleEffect is kept beside the first. A second FadeEffect replaces and
 * deactivates the first. A second BobbleScaleEffect is dropped, and add returns null. With Extend
 * set, add returns the original effect. The bobble test drives an effect through two activations
 * on one owner.
 */
package com.wellelia.pixelengine.Effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.wellelia.pixelengine.Entity.UIObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectManagerTest {
    /**
     * JUnit creates a new test instance for each test, so every test starts with an empty manager.
     */
    private final EffectManager manager = new EffectManager(new UIObject(), 5);

    @Test
    public void multipleKeepsEveryEffectOfAClass() {
        manager.add(new ScaleEffect());
        manager.add(new ScaleEffect());
        assertEquals(2, manager.getCount());
    }

    @Test
    public void replaceSwapsTheOldEffectForTheNew() {
        FadeEffect first = new FadeEffect();
        FadeEffect second = new FadeEffect();
        manager.add(first);
        // add returns the effect that stays in the manager: here the newcomer, with the count
        // still at 1.
        assertSame(second, manager.add(second));
        assertEquals(1, manager.getCount());
        assertFalse(first.isActive());
        assertTrue(second.isActive());
    }

    @Test
    public void returnKeepsTheOldEffectAndDropsTheNew() {
        BobbleScaleEffect first = new BobbleScaleEffect();
        manager.add(first);
        assertNull(manager.add(new BobbleScaleEffect()));
        assertEquals(1, manager.getCount());
        assertTrue(first.isActive());
    }

    @Test
    public void extendReactivatesTheOldEffect() {
        FadeEffect first = new FadeEffect();
        FadeEffect second = new FadeEffect();
        first.onDuplicateType = Effect.Extend;
        second.onDuplicateType = Effect.Extend;
        manager.add(first);
        assertSame(first, manager.add(second));
        assertEquals(1, manager.getCount());
    }

    /**
     * Each run adds the bobble and updates it once after 20 ms, and the owner's imageScale effect
     * value must be below 1. The run then updates it up to 100 times until it goes inactive. The
     * second run shows that reactivation starts with the shrink again.
     */
    @Test
    public void aBobbleShrinksFirstEachTimeItIsActivated() {
        UIObject owner = new UIObject();
        BobbleScaleEffect bobble = new BobbleScaleEffect();
        for (int run = 0; run < 2; run++) {
            owner.addEffect(bobble);
            SystemClock.sleep(20);
            bobble.update();
            assertTrue(owner.imageScale.getEffectValue() < 1f);
            for (int i = 0; i < 100 && bobble.isActive(); i++) {
                SystemClock.sleep(20);
                bobble.update();
            }
            assertFalse(bobble.isActive());
        }
    }

    @Test
    public void removeTellsWhetherTheEffectWasThere() {
        ScaleEffect effect = new ScaleEffect();
        manager.add(effect);
        // remove returns true for an effect the manager holds and deactivates it. An effect with
        // another owner that was never added gives false.
        assertTrue(manager.remove(effect));
        assertFalse(effect.isActive());
        ScaleEffect elsewhere = new ScaleEffect();
        elsewhere.setOwner(new UIObject());
        assertFalse(manager.remove(elsewhere));
    }
}
