package usecases

/** Turns the edited page images into a PDF document. */
interface ConvertImageToPdfUseCase
