/*
 * Hooks into Fabric data generation by creating one pack at startup.
 */
package dev.nate.sleepvote.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

@Environment(EnvType.CLIENT)
public class SleepVoteModDataGenerator implements DataGeneratorEntrypoint {
	@Override
	public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
		// The returned pack is not kept and gets no providers, so nothing is added to it here.
		fabricDataGenerator.createPack();
	}
}
